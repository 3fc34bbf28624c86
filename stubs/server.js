// Stand-in for the app's server (outside code): the REST API of webservices.APIService under
// /api/v1/ and the socket.io room events on the same port of this machine, keeping its users,
// tokens, OTPs, rooms and files in memory. The mail service is the stand-in part: the mail with
// the OTP is written to this program's log (stdout).
// Start: node stubs/server.js PORT   (prints "listening on PORT" when ready; npm ci in stubs/ first)
'use strict';
const http = require('http');
const crypto = require('crypto');
const busboy = require('busboy');
const {Server} = require('socket.io');

const users = [];          // {full_name, username, email, password, token, connect_id, conneet_pass, room}
const otps = new Map();    // email -> OTP
const rooms = new Map();   // room_public_id -> {requested: user, requestTo: user, accepted, active}
const files = new Map();   // file_public_id -> {name, data}
const sockets = new Map(); // token -> the user's connected socket

function digits(n) {
  let s = String(crypto.randomInt(1, 10));
  while (s.length < n) s += crypto.randomInt(0, 10);
  return s;
}

function userData(u) {
  return {token: u.token, connect_id: u.connect_id, conneet_pass: u.conneet_pass, full_name: u.full_name};
}

function byEmail(email) {
  return users.find(u => u.email.toLowerCase() === String(email || '').toLowerCase());
}

function byToken(req) {
  const token = req.headers.authorization;
  return users.find(u => u.token === token);
}

// Each route answers [status, body]; an error body is {"errors":[{"msg":...}]}.
const error = (status, msg) => [status, {errors: [{msg}]}];
const routes = {
  'POST register': (b) => {
    if (!b.full_name || !b.username || !b.email || !b.password) return error(422, 'All fields are required.');
    if (users.some(u => u.username.toLowerCase() === b.username.toLowerCase())) return error(422, 'Username already used.');
    if (byEmail(b.email)) return error(422, 'Email already used.');
    const u = {full_name: b.full_name, username: b.username, email: b.email, password: b.password,
      token: crypto.randomBytes(24).toString('hex'), connect_id: digits(9), conneet_pass: digits(4)};
    users.push(u);
    return [200, userData(u)];
  },
  'POST login': (b) => {
    const u = byEmail(b.email);
    if (!u) return error(401, 'Email is not registered.');
    if (u.password !== b.password) return error(401, 'Invalid password.');
    return [200, userData(u)];
  },
  'POST forgot-password': (b) => {
    const u = byEmail(b.email);
    if (!u) return error(404, 'Email is not registered.');
    const otp = digits(6);
    otps.set(u.email, otp);
    console.log(`MAIL to ${u.email}: your OTP is ${otp}`);
    return [200, 'OTP sent to your mail'];
  },
  'POST validate-otp': (b) => {
    const u = byEmail(b.email);
    return [200, String(!!u && otps.get(u.email) === String(b.otp))];
  },
  'POST reset-password': (b) => {
    const u = byEmail(b.email);
    if (!u || otps.get(u.email) !== String(b.otp)) return error(422, 'Invalid OTP.');
    if (!b.password) return error(422, 'Password is required.');
    u.password = b.password;
    otps.delete(u.email);
    return [200, userData(u)];
  },
  'POST update-connection-password': (b, req) => {
    const u = byToken(req);
    if (!u) return error(401, 'Unauthorized.');
    u.conneet_pass = b.conneet_pass;
    return [200, userData(u)];
  },
  'GET rooms': (b, req) => {
    const u = byToken(req);
    if (!u) return error(401, 'Unauthorized.');
    const list = [...rooms.entries()].filter(([, r]) => r.accepted && (r.requested === u || r.requestTo === u))
      .map(([id, r]) => ({full_name: other(r, u).full_name, room_public_id: id}));
    return [200, list];
  },
};

function other(room, u) {
  return room.requested === u ? room.requestTo : room.requested;
}

function send(u, event, data) {
  const socket = sockets.get(u.token);
  if (socket) socket.emit(event, data);
  console.log(`-> ${u.full_name}: ${event} ${JSON.stringify(data)}`);
}

// POST upload: multipart with the file part and room_public_id; the other member of the room is
// sent "receive_file" with the address to fetch it from (GET files/ID with the token).
function upload(req, res) {
  const u = byToken(req);
  const fields = {};
  let file = null;
  const form = busboy({headers: req.headers});
  form.on('field', (name, value) => fields[name] = value);
  form.on('file', (name, stream, info) => {
    const chunks = [];
    stream.on('data', c => chunks.push(c));
    stream.on('end', () => file = {name: info.filename, data: Buffer.concat(chunks)});
  });
  form.on('close', () => {
    const room = rooms.get(fields.room_public_id);
    let status = 200, body = 'File uploaded';
    if (!u) [status, body] = error(401, 'Unauthorized.');
    else if (!file) [status, body] = error(422, 'No file.');
    else if (!room || !room.active || (room.requested !== u && room.requestTo !== u)) [status, body] = error(422, 'Not in this room.');
    else {
      const id = crypto.randomBytes(8).toString('hex');
      files.set(id, file);
      send(other(room, u), 'receive_file',
        {url: `http://${req.headers.host}/api/v1/files/${id}`, file_name: file.name, file_public_id: id});
    }
    reply(req, res, status, body);
  });
  req.pipe(form);
}

// Logs the request and answers: a string as plain text, anything else as JSON.
function reply(req, res, status, body) {
  console.log(`${req.method} ${req.url} -> ${status}`);
  res.writeHead(status, {'Content-Type': typeof body === 'string' ? 'text/plain' : 'application/json'});
  res.end(typeof body === 'string' ? body : JSON.stringify(body));
}

const server = http.createServer((req, res) => {
  if (req.method === 'POST' && req.url.startsWith('/api/v1/upload')) return upload(req, res);
  const fileMatch = req.method === 'GET' && req.url.match(/^\/api\/v1\/files\/([0-9a-f]+)$/);
  if (fileMatch) {
    const file = byToken(req) && files.get(fileMatch[1]);
    res.writeHead(file ? 200 : 404, {'Content-Type': 'application/octet-stream'});
    return res.end(file ? file.data : '');
  }
  let raw = '';
  req.on('data', chunk => raw += chunk);
  req.on('end', () => {
    const path = req.url.split('?')[0].replace(/^\/api\/v1\//, '');
    const route = routes[`${req.method} ${path}`];
    let status = 404, body = {errors: [{msg: 'Not found.'}]};
    if (route) {
      let json = {};
      try { json = raw ? JSON.parse(raw) : {}; } catch (e) { json = {}; }
      [status, body] = route(json, req);
    }
    reply(req, res, status, body);
  });
});

// socket.io: the user is known by the token of the handshake; room events are relayed to the
// other member, with the names filled in from the users.
const io = new Server(server);
io.use((socket, next) => {
  const u = users.find(x => x.token === (socket.handshake.auth || {}).token);
  if (!u) return next(new Error('Unauthorized'));
  socket.user = u;
  next();
});
io.on('connection', (socket) => {
  const u = socket.user;
  sockets.set(u.token, socket);
  console.log(`socket: ${u.full_name} connected`);
  // The user's current room is the one accepted last (u.room), while it is active.
  const activeRoom = () => {
    const room = rooms.get(u.room);
    return room && room.active ? room : undefined;
  };

  socket.on('join_room_request', (d = {}) => {
    let id = d.room_public_id, room = rooms.get(id), target;
    if (room) {
      target = other(room, u);
      room.requested = u;
      room.requestTo = target;
    } else {
      target = users.find(x => x.connect_id === String(d.connect_id) && x.conneet_pass === String(d.conneet_pass));
      if (!target || target === u) return send(u, 'join_room_request_rejected', {room_public_id: ''});
      id = crypto.randomBytes(8).toString('hex');
      room = {requested: u, requestTo: target, accepted: false, active: false};
      rooms.set(id, room);
    }
    send(target, 'join_room_request', {requested_user_full_name: u.full_name, room_public_id: id});
  });
  socket.on('join_room_request_accepted', (d = {}) => {
    const room = rooms.get(d.room_public_id);
    if (!room || room.requestTo !== u) return;
    room.accepted = room.active = true;
    room.requested.room = room.requestTo.room = d.room_public_id;
    const data = {room_public_id: d.room_public_id, requested_user_full_name: room.requested.full_name,
      request_to_user_full_name: room.requestTo.full_name};
    send(room.requested, 'join_room_request_accepted', data);
    send(room.requestTo, 'join_room_request_accepted', data);
  });
  socket.on('join_room_request_rejected', (d = {}) => {
    const room = rooms.get(d.room_public_id);
    if (room && room.requestTo === u) send(room.requested, 'join_room_request_rejected', {room_public_id: d.room_public_id});
  });
  socket.on('text_streaming', (d = {}) => {
    const room = activeRoom();
    if (room) send(other(room, u), 'text_streaming', {text: String(d.text || '')});
  });
  socket.on('file_action', (d = {}) => {
    const room = activeRoom();
    if (room) send(other(room, u), 'file_action', {action: String(d.action || ''), action_by: u.full_name});
  });
  // Ends the named room, if the user is in it and it is active.
  const leave = (id) => {
    const room = rooms.get(id);
    if (!room || !room.active || (room.requested !== u && room.requestTo !== u)) return;
    room.active = false;
    send(room.requested, 'room_disconnected', {room_public_id: id});
    send(room.requestTo, 'room_disconnected', {room_public_id: id});
  };
  socket.on('room_disconnected', (d = {}) => leave(d.room_public_id));
  socket.on('disconnect', () => {
    if (sockets.get(u.token) === socket) sockets.delete(u.token);
    leave(u.room);
    console.log(`socket: ${u.full_name} disconnected`);
  });
});

const port = Number(process.argv[2] || process.env.PORT || 3000);
server.listen(port, '127.0.0.1', () => console.log(`listening on ${port}`));
module.exports = {server};
